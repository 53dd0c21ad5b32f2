/*
 * Holds a fixed, in-code catalog of content asset packs that the rest of the program can read
 * through one shared singleton. Each entry is built by the private top-level ContentAssetPack
 * function at the bottom of the file. That function takes its own parameter names (id, fileUrl,
 * interpolatedMd5, fileSize) and forwards them to the model constructor's name, url,
 * contentFilePath and contentLength. The list is built once, when the object is first accessed,
 * and nothing in this file changes it or fetches anything over the network.
 */
package app.assets

import app.model.ContentAssetPack

/**
 * A Kotlin object is a single instance per class loader, and the JVM initializes it lazily and
 * thread-safely on first access, so every reader sees the same list. The data modifier only adds a
 * readable toString and type-based equals/hashCode; the object has no constructor arguments or
 * mutable state. Being internal, it is visible only within the same module.
 */
internal data object ContentAssetPacks {

    /**
     * The list is read-only, and entry order is exactly the source order, so any code that picks
     * packs by index depends on that order. The calls below resolve to the private helper rather
     * than the model constructor because their named arguments match only the helper's parameters.
     * For example, the first entry becomes a pack with name xe82eb932, contentFilePath
     * xe82eb932/bin and contentLength 20235463. In every entry the content path is the id followed
     * by /bin. Each link ends either in .1.zip or in .h265_hd_1-1.mp4. Nothing here checks that
     * ids are unique or that sizes match the real files, so new entries must keep both consistent
     * by hand.
     */
    val assetPacks = listOf(
        ContentAssetPack(
            id = "xe82eb932",
            fileUrl = "https://cdn.example/p/613bca9372022de08168f37e36a5dbfff1b8131d.1.zip",
            interpolatedMd5 = "xe82eb932/bin",
            fileSize = 20235463L
        ),
        ContentAssetPack(
            id = "x0f18537f",
            fileUrl = "https://cdn.example/p/f7827cc3096468fad8ba55400af584ddf9e97dc8.1.zip",
            interpolatedMd5 = "x0f18537f/bin",
            fileSize = 7943307L
        ),
        ContentAssetPack(
            id = "xeb198162",
            fileUrl = "https://cdn.example/p/65e64b2d36b7f63db3437a1f69b0ab54eba5f17b.1.zip",
            interpolatedMd5 = "xeb198162/bin",
            fileSize = 2917975L
        ),
        ContentAssetPack(
            id = "xa3784976",
            fileUrl = "https://cdn.example/p/c8036131aa355497bdb837701f5785b1cd7c6ff2.1.zip",
            interpolatedMd5 = "xa3784976/bin",
            fileSize = 28560413L
        ),
        ContentAssetPack(
            id = "x8c8e5c03",
            fileUrl = "https://cdn.example/p/fb09aa76aff422a5b718f8bf8c6221d65f3a02ee.1.zip",
            interpolatedMd5 = "x8c8e5c03/bin",
            fileSize = 29982791L
        ),
        ContentAssetPack(
            id = "x24199a89",
            fileUrl = "https://cdn.example/p/603a98da6e3b2399436385d521ae90b518972c00.h265_hd_1-1.mp4",
            interpolatedMd5 = "x24199a89/bin",
            fileSize = 23468039L
        ),
        ContentAssetPack(
            id = "x8b4bf0c0",
            fileUrl = "https://cdn.example/p/179701fbf62e8d5c6222451b60e4e79b8c3b773a.h265_hd_1-1.mp4",
            interpolatedMd5 = "x8b4bf0c0/bin",
            fileSize = 171614349L
        ),
        ContentAssetPack(
            id = "xd3845a9c",
            fileUrl = "https://cdn.example/p/5b800c6787240efab41d5be3c650b811c9df993b.h265_hd_1-1.mp4",
            interpolatedMd5 = "xd3845a9c/bin",
            fileSize = 9522557L
        ),
        ContentAssetPack(
            id = "x83748ed8",
            fileUrl = "https://cdn.example/p/1d3fc0765dbaceca70cc507b56425f28afc2a375.h265_hd_1-1.mp4",
            interpolatedMd5 = "x83748ed8/bin",
            fileSize = 51491854L
        ),
        ContentAssetPack(
            id = "x9b8b6f5a",
            fileUrl = "https://cdn.example/p/bef1fcbbc64e11889577291c59adcff48c23c09e_v1576871048803.h265_hd_1-1.mp4",
            interpolatedMd5 = "x9b8b6f5a/bin",
            fileSize = 20972780L
        ),
        ContentAssetPack(
            id = "x50223075",
            fileUrl = "https://cdn.example/p/a008a8deff9de189c11b01ebeb5a87c8b6788e08.h265_hd_1-1.mp4",
            interpolatedMd5 = "x50223075/bin",
            fileSize = 24283444L
        ),
        ContentAssetPack(
            id = "x948036f6",
            fileUrl = "https://cdn.example/p/145ff8c9bf85b10932782cdc1c6b3edad87d05b6.h265_hd_1-1.mp4",
            interpolatedMd5 = "x948036f6/bin",
            fileSize = 23025563L
        ),
        ContentAssetPack(
            id = "x02d40649",
            fileUrl = "https://cdn.example/p/f49903c7cc4c3dd84baeed5cdf11e4ea9d20c1cf.h265_hd_1-1.mp4",
            interpolatedMd5 = "x02d40649/bin",
            fileSize = 10493693L
        ),
        ContentAssetPack(
            id = "xa4454f05",
            fileUrl = "https://cdn.example/p/13c08dd388bbfc5b687042c853b1a7a4cf34db61.1.zip",
            interpolatedMd5 = "xa4454f05/bin",
            fileSize = 7085698L
        ),
        ContentAssetPack(
            id = "x7cf02e2e",
            fileUrl = "https://cdn.example/p/159439f7df613ea4b399b8e99b4dd3f3443fcdd0.1.zip",
            interpolatedMd5 = "x7cf02e2e/bin",
            fileSize = 11241857L
        ),
        ContentAssetPack(
            id = "x73485476",
            fileUrl = "https://cdn.example/p/63c8e0302dac66a2f19cec9a3c913b9182c813e8.h265_hd_1-1.mp4",
            interpolatedMd5 = "x73485476/bin",
            fileSize = 12448339L
        ),
        ContentAssetPack(
            id = "xebf693fd",
            fileUrl = "https://cdn.example/p/6fe2fd7b25cdb5dcc4e8fc669f58efe64a9a6985_v1576874859411.h265_hd_1-1.mp4",
            interpolatedMd5 = "xebf693fd/bin",
            fileSize = 5877960L
        ),
        ContentAssetPack(
            id = "x9ac24adb",
            fileUrl = "https://cdn.example/p/8c4c20de4a9edb4328dc09971d33cb8f106dc291.h265_hd_1-1.mp4",
            interpolatedMd5 = "x9ac24adb/bin",
            fileSize = 23268020L
        ),
        ContentAssetPack(
            id = "xf4426ccc",
            fileUrl = "https://cdn.example/p/52ea36205fe2567b88f7ecc923a6800fb28f7d73_v1576871897103.h265_hd_1-1.mp4",
            interpolatedMd5 = "xf4426ccc/bin",
            fileSize = 26535196L
        ),
        ContentAssetPack(
            id = "x143e3c63",
            fileUrl = "https://cdn.example/p/052056ee33ceae8b0ce35c9139f0774aed407653.h265_hd_1-1.mp4",
            interpolatedMd5 = "x143e3c63/bin",
            fileSize = 78535192L
        ),
        ContentAssetPack(
            id = "xd5543485",
            fileUrl = "https://cdn.example/p/a68d0860ba764c50300afe69fbf3217c64ebd93d.h265_hd_1-1.mp4",
            interpolatedMd5 = "xd5543485/bin",
            fileSize = 27139440L
        ),
        ContentAssetPack(
            id = "xb409faf2",
            fileUrl = "https://cdn.example/p/464997d5ade13b96d0eb1d3cdf8742627855cd82.h265_hd_1-1.mp4",
            interpolatedMd5 = "xb409faf2/bin",
            fileSize = 27626772L
        ),
        ContentAssetPack(
            id = "xc887b3fb",
            fileUrl = "https://cdn.example/p/4b4da5f6f9d8ff107680bbb8f0eee85af492e64a.h265_hd_1-1.mp4",
            interpolatedMd5 = "xc887b3fb/bin",
            fileSize = 30555073L
        ),
        ContentAssetPack(
            id = "xcfa05558",
            fileUrl = "https://cdn.example/p/0e4a9713511c9aa3a3627f372bde53375bf4b03f_v1576871642316.h265_hd_1-1.mp4",
            interpolatedMd5 = "xcfa05558/bin",
            fileSize = 7522781L
        ),
        ContentAssetPack(
            id = "x6eaa22ea",
            fileUrl = "https://cdn.example/p/256659e58236b1203b20adc9ce5e3cfd01ae69c5.h265_hd_1-1.mp4",
            interpolatedMd5 = "x6eaa22ea/bin",
            fileSize = 41174231L
        ),
        ContentAssetPack(
            id = "x8a130506",
            fileUrl = "https://cdn.example/p/f2a6772f5a638408e6cd42feac3a66dd1d57f0f6.h265_hd_1-1.mp4",
            interpolatedMd5 = "x8a130506/bin",
            fileSize = 39900027L
        ),
        ContentAssetPack(
            id = "xf46258bc",
            fileUrl = "https://cdn.example/p/d0ff96b531f052c6979551d29a723e3b5c076c46.h265_hd_1-1.mp4",
            interpolatedMd5 = "xf46258bc/bin",
            fileSize = 14820689L
        ),
        ContentAssetPack(
            id = "xd56f2d1b",
            fileUrl = "https://cdn.example/p/e05262e6200865cc24a3baea748ac6d05dc59c68.1.zip",
            interpolatedMd5 = "xd56f2d1b/bin",
            fileSize = 7359695L
        ),
        ContentAssetPack(
            id = "x2d9dd352",
            fileUrl = "https://cdn.example/p/093a39bfeb819dbab4361ab279b4e264a9819499.h265_hd_1-1.mp4",
            interpolatedMd5 = "x2d9dd352/bin",
            fileSize = 32001462L
        ),
        ContentAssetPack(
            id = "xe51b106b",
            fileUrl = "https://cdn.example/p/f5daeaf4a9690ad2f7ed4af7525e9306d471d79d_v1576871628898.h265_hd_1-1.mp4",
            interpolatedMd5 = "xe51b106b/bin",
            fileSize = 8577180L
        ),
        ContentAssetPack(
            id = "xb73042dc",
            fileUrl = "https://cdn.example/p/50db16e0df48eb0de48a5cf4b19aacbf94a8e91e.h265_hd_1-1.mp4",
            interpolatedMd5 = "xb73042dc/bin",
            fileSize = 37698254L
        ),
        ContentAssetPack(
            id = "x6c1d2316",
            fileUrl = "https://cdn.example/p/0e89e7bdd93aa536a905619e193c028f592fbd5d.h265_hd_1-1.mp4",
            interpolatedMd5 = "x6c1d2316/bin",
            fileSize = 56566046L
        ),
        ContentAssetPack(
            id = "x085d7224",
            fileUrl = "https://cdn.example/p/8d32c4bd40474a5cfaaa255159c0d643a9537b65.h265_hd_1-1.mp4",
            interpolatedMd5 = "x085d7224/bin",
            fileSize = 11154003L
        ),
        ContentAssetPack(
            id = "xacb63cf4",
            fileUrl = "https://cdn.example/p/b9a5c284a9e8ac88313acaacf6bf3622cdcd8b09.1.zip",
            interpolatedMd5 = "xacb63cf4/bin",
            fileSize = 4965209L
        ),
        ContentAssetPack(
            id = "xfede9ca4",
            fileUrl = "https://cdn.example/p/5ee3778f61b5f0a05a833f983bb724c553eb733e_v1576872037213.h265_hd_1-1.mp4",
            interpolatedMd5 = "xfede9ca4/bin",
            fileSize = 11785229L
        ),
        ContentAssetPack(
            id = "xb357859d",
            fileUrl = "https://cdn.example/p/a18f14646dc52fc5175749f28338aba2bfb06710_v1576871081422.h265_hd_1-1.mp4",
            interpolatedMd5 = "xb357859d/bin",
            fileSize = 15350560L
        ),
        ContentAssetPack(
            id = "xcbb47261",
            fileUrl = "https://cdn.example/p/7f24516ffa0f7043ce96cbc95270d05a3ec2d0af.h265_hd_1-1.mp4",
            interpolatedMd5 = "xcbb47261/bin",
            fileSize = 10939061L
        ),
        ContentAssetPack(
            id = "x77653885",
            fileUrl = "https://cdn.example/p/a3108e4c606816b68d16235efa29a90697188de2.h265_hd_1-1.mp4",
            interpolatedMd5 = "x77653885/bin",
            fileSize = 38351767L
        ),
        ContentAssetPack(
            id = "x57cfae9c",
            fileUrl = "https://cdn.example/p/108a36459b901e0f2b91688dfbc4878bd86f2550_v1576874311750.h265_hd_1-1.mp4",
            interpolatedMd5 = "x57cfae9c/bin",
            fileSize = 28961584L
        ),
        ContentAssetPack(
            id = "x97227dd1",
            fileUrl = "https://cdn.example/p/4ca38970dd0daa25f81b9336278deeb45f579b92.1.zip",
            interpolatedMd5 = "x97227dd1/bin",
            fileSize = 6774965L
        ),
        ContentAssetPack(
            id = "x9295ecdb",
            fileUrl = "https://cdn.example/p/03cec8fb7b4a6cb213f4945cc35d833795ee117e.h265_hd_1-1.mp4",
            interpolatedMd5 = "x9295ecdb/bin",
            fileSize = 6492575L
        ),
        ContentAssetPack(
            id = "xcc5b60e6",
            fileUrl = "https://cdn.example/p/5f3fe8be2a07aef54264fea7f4371b0bb9b66c16.1.zip",
            interpolatedMd5 = "xcc5b60e6/bin",
            fileSize = 32878387L
        ),
        ContentAssetPack(
            id = "x57873e9e",
            fileUrl = "https://cdn.example/p/a3f6860a128eccf8c045a07dfb026ee268a6064e.h265_hd_1-1.mp4",
            interpolatedMd5 = "x57873e9e/bin",
            fileSize = 9434878L
        ),
        ContentAssetPack(
            id = "xa1ef7ec1",
            fileUrl = "https://cdn.example/p/45be342a828c01d1d5b088dfec66963e7b7f9b99.h265_hd_1-1.mp4",
            interpolatedMd5 = "xa1ef7ec1/bin",
            fileSize = 16331921L
        ),
        ContentAssetPack(
            id = "xfb7708ca",
            fileUrl = "https://cdn.example/p/bb1a0d83ad306bb7f52e3358bdb44cb1be7ea7fe.h265_hd_1-1.mp4",
            interpolatedMd5 = "xfb7708ca/bin",
            fileSize = 24120669L
        ),
        ContentAssetPack(
            id = "x4bec86fd",
            fileUrl = "https://cdn.example/p/aee45ec9cedd7c4c9545eae439e31231fa49fcde.h265_hd_1-1.mp4",
            interpolatedMd5 = "x4bec86fd/bin",
            fileSize = 91879710L
        ),
        ContentAssetPack(
            id = "x78a0f072",
            fileUrl = "https://cdn.example/p/978272742bf129762cd0e668e04af54636bdc4b7.h265_hd_1-1.mp4",
            interpolatedMd5 = "x78a0f072/bin",
            fileSize = 9347168L
        ),
        ContentAssetPack(
            id = "xc4b7202f",
            fileUrl = "https://cdn.example/p/e6f1946f02236d7e0ec75114c9da55f507261e10.h265_hd_1-1.mp4",
            interpolatedMd5 = "xc4b7202f/bin",
            fileSize = 68002839L
        ),
        ContentAssetPack(
            id = "xcb4cdde1",
            fileUrl = "https://cdn.example/p/500e1c2faaf383b87dda91c8e4118df561f64b0e.h265_hd_1-1.mp4",
            interpolatedMd5 = "xcb4cdde1/bin",
            fileSize = 13148796L
        ),
        ContentAssetPack(
            id = "x3066f626",
            fileUrl = "https://cdn.example/p/3daea4d39d3c19659985174e598ab169e1c4efc8.h265_hd_1-1.mp4",
            interpolatedMd5 = "x3066f626/bin",
            fileSize = 34580267L
        ),
        ContentAssetPack(
            id = "x4afe93e6",
            fileUrl = "https://cdn.example/p/f8b2c76dafae92acdeffe3e18aab673dd3913867.1.zip",
            interpolatedMd5 = "x4afe93e6/bin",
            fileSize = 12028398L
        ),
        ContentAssetPack(
            id = "x46c8508e",
            fileUrl = "https://cdn.example/p/7b3b75e8a46e3e1ef2a88328c17e12458ffa1c15.h265_hd_1-1.mp4",
            interpolatedMd5 = "x46c8508e/bin",
            fileSize = 19836786L
        ),
        ContentAssetPack(
            id = "x930f8722",
            fileUrl = "https://cdn.example/p/5f910301f70d20b57675f7bba7d37a311280c15c.h265_hd_1-1.mp4",
            interpolatedMd5 = "x930f8722/bin",
            fileSize = 24054436L
        ),
        ContentAssetPack(
            id = "xa945d715",
            fileUrl = "https://cdn.example/p/dcc58a6cb594a01242acc961ef3c610399d512b0.h265_hd_1-1.mp4",
            interpolatedMd5 = "xa945d715/bin",
            fileSize = 13980538L
        ),
        ContentAssetPack(
            id = "x12b1b2fe",
            fileUrl = "https://cdn.example/p/f533a025274ae8e593c7677ce69b3c80ba91b341_v1576871485802.h265_hd_1-1.mp4",
            interpolatedMd5 = "x12b1b2fe/bin",
            fileSize = 18497797L
        ),
        ContentAssetPack(
            id = "x9f2736cf",
            fileUrl = "https://cdn.example/p/808d6cc0f32ceb8580909757e41802e987a9eb27.h265_hd_1-1.mp4",
            interpolatedMd5 = "x9f2736cf/bin",
            fileSize = 12737443L
        ),
        ContentAssetPack(
            id = "xba164ff9",
            fileUrl = "https://cdn.example/p/979db3ee030834e8390f06fd8e0d2082f78fef0f.h265_hd_1-1.mp4",
            interpolatedMd5 = "xba164ff9/bin",
            fileSize = 22396542L
        ),
        ContentAssetPack(
            id = "x7a64eba5",
            fileUrl = "https://cdn.example/p/222d9c112d73fb4ddd14aea6ed89fc7c1b74363e_v1576871638065.h265_hd_1-1.mp4",
            interpolatedMd5 = "x7a64eba5/bin",
            fileSize = 5574565L
        ),
        ContentAssetPack(
            id = "x8a7e401b",
            fileUrl = "https://cdn.example/p/40ad864fc111eda1e35d2d1b84566a5182a87c9e.h265_hd_1-1.mp4",
            interpolatedMd5 = "x8a7e401b/bin",
            fileSize = 28681812L
        ),
        ContentAssetPack(
            id = "xa66cbd3c",
            fileUrl = "https://cdn.example/p/0affe53ece613bd9d1db316c0492430a1b509426.1.zip",
            interpolatedMd5 = "xa66cbd3c/bin",
            fileSize = 9399639L
        ),
        ContentAssetPack(
            id = "xc966008b",
            fileUrl = "https://cdn.example/p/e8a10557c88084e24f790c652506c90d60d63540.h265_hd_1-1.mp4",
            interpolatedMd5 = "xc966008b/bin",
            fileSize = 9662450L
        ),
        ContentAssetPack(
            id = "xc7df0356",
            fileUrl = "https://cdn.example/p/15b678f44715cc492cd73af9ca52953ae76ecdfc.h265_hd_1-1.mp4",
            interpolatedMd5 = "xc7df0356/bin",
            fileSize = 12648542L
        ),
        ContentAssetPack(
            id = "xf7eaced1",
            fileUrl = "https://cdn.example/p/4558fc601a7a3a635f9bd42e28137ebac225a553.1.zip",
            interpolatedMd5 = "xf7eaced1/bin",
            fileSize = 8033202L
        ),
        ContentAssetPack(
            id = "xfe2d19ac",
            fileUrl = "https://cdn.example/p/3183f1737bac729752f6f1c02cb026dacd09ac6b.h265_hd_1-1.mp4",
            interpolatedMd5 = "xfe2d19ac/bin",
            fileSize = 24556515L
        ),
        ContentAssetPack(
            id = "xe2aac721",
            fileUrl = "https://cdn.example/p/56076e6d353e234d6a205582fea6466ef86fbc82.h265_hd_1-1.mp4",
            interpolatedMd5 = "xe2aac721/bin",
            fileSize = 25815564L
        ),
        ContentAssetPack(
            id = "x025ef4db",
            fileUrl = "https://cdn.example/p/0f0cf589e66a328c66e5008b438739f035f0e16c.h265_hd_1-1.mp4",
            interpolatedMd5 = "x025ef4db/bin",
            fileSize = 25168646L
        ),
        ContentAssetPack(
            id = "x691c73f3",
            fileUrl = "https://cdn.example/p/053db80c88c72feb3495a72c1ed824f76ba9ae96.1.zip",
            interpolatedMd5 = "x691c73f3/bin",
            fileSize = 15184611L
        ),
        ContentAssetPack(
            id = "x7cb11def",
            fileUrl = "https://cdn.example/p/9dcda56b63b127822420e3a3ed8564a54f97e739.h265_hd_1-1.mp4",
            interpolatedMd5 = "x7cb11def/bin",
            fileSize = 71629817L
        ),
        ContentAssetPack(
            id = "x104ac9b8",
            fileUrl = "https://cdn.example/p/037344357b3fb9dd19ecea16e5a2c33a6ae34cb6_v1576871693058.h265_hd_1-1.mp4",
            interpolatedMd5 = "x104ac9b8/bin",
            fileSize = 16660883L
        ),
        ContentAssetPack(
            id = "xb03e5dca",
            fileUrl = "https://cdn.example/p/caa3028371a8981592f25bf7a7ce5c8b08a2cf70.h265_hd_1-1.mp4",
            interpolatedMd5 = "xb03e5dca/bin",
            fileSize = 15147603L
        ),
        ContentAssetPack(
            id = "x4a9aba53",
            fileUrl = "https://cdn.example/p/03e138ec192aeea85f3d258a63ba25d9b8b9125b.h265_hd_1-1.mp4",
            interpolatedMd5 = "x4a9aba53/bin",
            fileSize = 15810069L
        ),
        ContentAssetPack(
            id = "xd4dc1fad",
            fileUrl = "https://cdn.example/p/fc4fb8699593d67575491beba50b54a01acc5317.1.zip",
            interpolatedMd5 = "xd4dc1fad/bin",
            fileSize = 14409736L
        ),
        ContentAssetPack(
            id = "xa4b75ede",
            fileUrl = "https://cdn.example/p/eaeed12322c19d9509275021d745b1c3b29afef1.h265_hd_1-1.mp4",
            interpolatedMd5 = "xa4b75ede/bin",
            fileSize = 15457719L
        ),
        ContentAssetPack(
            id = "xf6a95c4e",
            fileUrl = "https://cdn.example/p/856ce92f4963219bf71868899013b99d6d46e03e.h265_hd_1-1.mp4",
            interpolatedMd5 = "xf6a95c4e/bin",
            fileSize = 31278804L
        ),
        ContentAssetPack(
            id = "xe492eb27",
            fileUrl = "https://cdn.example/p/322a84d0d383af58016e6ef6779b6e9af3a3a513.h265_hd_1-1.mp4",
            interpolatedMd5 = "xe492eb27/bin",
            fileSize = 36007539L
        ),
        ContentAssetPack(
            id = "x7e1816c4",
            fileUrl = "https://cdn.example/p/e6f6702345b1b1b10834c5d4e682fe2383c6b56a.h265_hd_1-1.mp4",
            interpolatedMd5 = "x7e1816c4/bin",
            fileSize = 20431157L
        ),
        ContentAssetPack(
            id = "x0ceb6173",
            fileUrl = "https://cdn.example/p/b2350fa439858fc02e45b86305edda2e67d55f01_v1576871598143.h265_hd_1-1.mp4",
            interpolatedMd5 = "x0ceb6173/bin",
            fileSize = 28263901L
        ),
        ContentAssetPack(
            id = "xf550eee9",
            fileUrl = "https://cdn.example/p/6887f9e5aadc3cbb70b11a8af27895ec8f380d7e.h265_hd_1-1.mp4",
            interpolatedMd5 = "xf550eee9/bin",
            fileSize = 28681598L
        ),
        ContentAssetPack(
            id = "x5766e85e",
            fileUrl = "https://cdn.example/p/e4a9645eaa9106435a3fde8872818fdc2a7395cd.1.zip",
            interpolatedMd5 = "x5766e85e/bin",
            fileSize = 15887158L
        ),
        ContentAssetPack(
            id = "x949665b0",
            fileUrl = "https://cdn.example/p/287403e6772e7cb1d533998d6fc3353e38ba0abb.h265_hd_1-1.mp4",
            interpolatedMd5 = "x949665b0/bin",
            fileSize = 26071560L
        ),
        ContentAssetPack(
            id = "xec830d5d",
            fileUrl = "https://cdn.example/p/e00a1d95767120ce81feb388e5070d220c055153.h265_hd_1-1.mp4",
            interpolatedMd5 = "xec830d5d/bin",
            fileSize = 31440218L
        ),
        ContentAssetPack(
            id = "x748dc269",
            fileUrl = "https://cdn.example/p/6d080cce4fb952072ea41c9a63f1bfaab18ea9e0.h265_hd_1-1.mp4",
            interpolatedMd5 = "x748dc269/bin",
            fileSize = 24964198L
        ),
        ContentAssetPack(
            id = "x189b6714",
            fileUrl = "https://cdn.example/p/d1a3db6d19fb7f4d7a7dcfa8ff0a071278f3ad4e.h265_hd_1-1.mp4",
            interpolatedMd5 = "x189b6714/bin",
            fileSize = 14369604L
        ),
        ContentAssetPack(
            id = "xe7539836",
            fileUrl = "https://cdn.example/p/57a461423f37eee7f634c9f2d5d18d39cc93d5be.h265_hd_1-1.mp4",
            interpolatedMd5 = "xe7539836/bin",
            fileSize = 84812466L
        ),
        ContentAssetPack(
            id = "x62b77877",
            fileUrl = "https://cdn.example/p/379a79662b3cb35499d046c611825d845184a42f.h265_hd_1-1.mp4",
            interpolatedMd5 = "x62b77877/bin",
            fileSize = 11916476L
        ),
        ContentAssetPack(
            id = "xb231ac66",
            fileUrl = "https://cdn.example/p/900d6f0b462e2caf2f666843e091de31af1cd627.h265_hd_1-1.mp4",
            interpolatedMd5 = "xb231ac66/bin",
            fileSize = 20696217L
        ),
        ContentAssetPack(
            id = "x33056d31",
            fileUrl = "https://cdn.example/p/d5826022e1036f1fe13e5d905b772d2b251f99c1.h265_hd_1-1.mp4",
            interpolatedMd5 = "x33056d31/bin",
            fileSize = 56454497L
        ),
        ContentAssetPack(
            id = "x5d60944f",
            fileUrl = "https://cdn.example/p/f529e378fd4692e0280d79e2ddeca44a0db14e88.h265_hd_1-1.mp4",
            interpolatedMd5 = "x5d60944f/bin",
            fileSize = 18559404L
        ),
        ContentAssetPack(
            id = "x47d39efd",
            fileUrl = "https://cdn.example/p/2f0aa8eba289ef1e542dae5c2bd7f6cc4e1495c8.h265_hd_1-1.mp4",
            interpolatedMd5 = "x47d39efd/bin",
            fileSize = 55935826L
        ),
        ContentAssetPack(
            id = "x9f6350fb",
            fileUrl = "https://cdn.example/p/5f3aa1ca5587297ba83e3be98734f0fed74762f6_v1576872436263.h265_hd_1-1.mp4",
            interpolatedMd5 = "x9f6350fb/bin",
            fileSize = 51504758L
        ),
        ContentAssetPack(
            id = "xa42e549c",
            fileUrl = "https://cdn.example/p/f18fd614c1bb174e9ef0861b4b648cd5c6478295.h265_hd_1-1.mp4",
            interpolatedMd5 = "xa42e549c/bin",
            fileSize = 13809937L
        ),
        ContentAssetPack(
            id = "x74740c16",
            fileUrl = "https://cdn.example/p/56896bf53e4469bc135792cf864ef3fc3d9747d7.h265_hd_1-1.mp4",
            interpolatedMd5 = "x74740c16/bin",
            fileSize = 13362024L
        ),
        ContentAssetPack(
            id = "x2f9fba15",
            fileUrl = "https://cdn.example/p/bde041d77a7d8302013c39465c9c0b9fee6c103b.h265_hd_1-1.mp4",
            interpolatedMd5 = "x2f9fba15/bin",
            fileSize = 76325975L
        ),
        ContentAssetPack(
            id = "x1b62b09a",
            fileUrl = "https://cdn.example/p/8854c625ac95b4a19571bc0a3ce591048c5803a7.1.zip",
            interpolatedMd5 = "x1b62b09a/bin",
            fileSize = 12193989L
        ),
        ContentAssetPack(
            id = "x303166ce",
            fileUrl = "https://cdn.example/p/012732331c1553a961f784786544f66769a490e6.h265_hd_1-1.mp4",
            interpolatedMd5 = "x303166ce/bin",
            fileSize = 32176984L
        ),
    )
}

/**
 * The list above names each pack's fields as the CDN list gives them: the pack id, the link of its
 * file, the path of its content inside the pack, and the file's size in bytes.
 */
private fun ContentAssetPack(id: String, fileUrl: String, interpolatedMd5: String, fileSize: Long) =
    ContentAssetPack(name = id, url = fileUrl, contentFilePath = interpolatedMd5, contentLength = fileSize)
